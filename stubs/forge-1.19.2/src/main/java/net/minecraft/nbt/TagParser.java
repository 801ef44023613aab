// Stand-in for Minecraft 1.19.2's TagParser: reads SNBT text ({a:1b,b:"x",c:[1,2]}) into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class TagParser {
    private final String s;
    private int pos;

    private TagParser(String s) {
        this.s = s;
    }

    /** parseTag: the text must hold exactly one compound. */
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        p.skip();
        if (p.peek() != '{') throw p.error("Expected '{'");
        CompoundTag tag = p.compound();
        p.skip();
        if (p.pos < text.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private CommandSyntaxException error(String msg) {
        return new SimpleCommandExceptionType(new LiteralMessage(msg)).create();
    }

    private char peek() { return pos < s.length() ? s.charAt(pos) : '\0'; }

    private void skip() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }

    private void expect(char c) throws CommandSyntaxException {
        skip();
        if (peek() != c) throw error("Expected '" + c + "' at position " + pos);
        pos++;
    }

    private Tag value() throws CommandSyntaxException {
        skip();
        char c = peek();
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"' || c == '\'') return StringTag.m_129297_(quoted());
        return primitive(unquoted());
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skip();
        while (peek() != '}') {
            skip();
            String key = peek() == '"' || peek() == '\'' ? quoted() : unquoted();
            if (key.isEmpty()) throw error("Expected key at position " + pos);
            expect(':');
            tag.m_128365_(key, value());
            skip();
            if (peek() != ',') break;
            pos++;
            skip();
        }
        expect('}');
        return tag;
    }

    private Tag list() throws CommandSyntaxException {
        expect('[');
        skip();
        if (pos + 1 < s.length() && "BIL".indexOf(peek()) >= 0 && s.charAt(pos + 1) == ';') {
            char kind = peek();
            pos += 2;
            java.util.List<Integer> ints = new java.util.ArrayList<>();
            skip();
            while (peek() != ']') {
                Tag t = primitive(unquoted());
                // Any numeric tag is cut to an int, so 1.9d gives 1 and 5b gives 5. Minecraft
                // throws on any element that is not a plain int.
                if (!(t instanceof NumericTag n)) throw error("Expected number in array");
                ints.add(n.m_7047_());
                skip();
                if (peek() != ',') break;
                pos++;
                skip();
            }
            expect(']');
            // Minecraft also parses B; and L; arrays; this stub rejects them.
            if (kind != 'I') throw error("Only int arrays are supported");
            return new IntArrayTag(ints.stream().mapToInt(Integer::intValue).toArray());
        }
        ListTag list = new ListTag();
        while (peek() != ']') {
            try {
                list.add(value());
            } catch (UnsupportedOperationException e) {
                throw error("Mixed types in list");
            }
            skip();
            if (peek() != ',') break;
            pos++;
            skip();
        }
        expect(']');
        return list;
    }

    private String quoted() throws CommandSyntaxException {
        char q = s.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            // Any escaped character is kept. Minecraft allows only an escaped backslash or the
            // opening quote there, and throws on any other.
            if (c == '\\' && pos < s.length()) sb.append(s.charAt(pos++));
            else if (c == q) return sb.toString();
            else sb.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private String unquoted() {
        int start = pos;
        while (pos < s.length()) {
            char c = s.charAt(pos);
            // Character.isLetterOrDigit also admits non-ASCII letters and digits. Minecraft's
            // unquoted words allow only ASCII letters, digits and _ - . +.
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+')) break;
            pos++;
        }
        return s.substring(start, pos);
    }

    /** A bare word: a number with its suffix, true/false, or else a string. */
    private Tag primitive(String w) throws CommandSyntaxException {
        if (w.isEmpty()) throw error("Expected value at position " + pos);
        try {
            char last = Character.toLowerCase(w.charAt(w.length() - 1));
            String body = w.substring(0, w.length() - 1);
            switch (last) {
                case 'b': return new NumericTag(Tag.TAG_BYTE, Byte.parseByte(body));
                case 's': return new NumericTag(Tag.TAG_SHORT, Short.parseShort(body));
                case 'l': return new NumericTag(Tag.TAG_LONG, Long.parseLong(body));
                case 'f': return new NumericTag(Tag.TAG_FLOAT, Float.parseFloat(body));
                case 'd': return new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(body));
                default:
                    // Leading zeros pass here, so 007 is the int 7. Minecraft's number pattern
                    // rejects them and reads 007 as a string.
                    if (w.matches("[-+]?\\d+")) return new NumericTag(Tag.TAG_INT, Integer.parseInt(w));
                    if (w.matches("[-+]?(\\d+\\.\\d*|\\.\\d+)([eE][-+]?\\d+)?")) return new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(w));
            }
        } catch (NumberFormatException ignored) {
            // not a number: falls through to the string forms below
        }
        if (w.equalsIgnoreCase("true")) return new NumericTag(Tag.TAG_BYTE, (byte) 1);
        if (w.equalsIgnoreCase("false")) return new NumericTag(Tag.TAG_BYTE, (byte) 0);
        return StringTag.m_129297_(w);
    }
}
