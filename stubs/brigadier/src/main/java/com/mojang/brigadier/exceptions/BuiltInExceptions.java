// Stand-in for Mojang's Brigadier BuiltInExceptions: the reader, argument and dispatcher errors with their usual texts.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions {
    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(v -> new LiteralMessage(String.format(format, v)));
    }

    private static Dynamic2CommandExceptionType dynamic2(String format) {
        return new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage(String.format(format, a, b)));
    }

    /**
     * The first value given to createWithContext fills the "less than" slot and the second the
     * "found" slot, whereas Brigadier's own type takes (found, min) and prints the minimum first.
     */
    private static final Dynamic2CommandExceptionType INTEGER_TOO_SMALL = dynamic2("Integer must not be less than %s, found %s");
    private static final DynamicCommandExceptionType LITERAL_INCORRECT = dynamic("Expected literal %s");
    private static final SimpleCommandExceptionType READER_EXPECTED_INT = simple("Expected integer");
    private static final DynamicCommandExceptionType READER_INVALID_INT = dynamic("Invalid integer '%s'");
    private static final SimpleCommandExceptionType READER_EXPECTED_DOUBLE = simple("Expected double");
    private static final DynamicCommandExceptionType READER_INVALID_DOUBLE = dynamic("Invalid double '%s'");
    private static final SimpleCommandExceptionType READER_EXPECTED_BOOL = simple("Expected bool");
    private static final DynamicCommandExceptionType READER_INVALID_BOOL = dynamic("Invalid bool, expected true or false but found '%s'");
    private static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_COMMAND = simple("Unknown command");
    private static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
    private static final SimpleCommandExceptionType DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR =
            simple("Expected whitespace to end one argument, but found trailing data");

    public Dynamic2CommandExceptionType integerTooLow() {
        return INTEGER_TOO_SMALL;
    }

    public DynamicCommandExceptionType literalIncorrect() {
        return LITERAL_INCORRECT;
    }

    public SimpleCommandExceptionType readerExpectedInt() {
        return READER_EXPECTED_INT;
    }

    public DynamicCommandExceptionType readerInvalidInt() {
        return READER_INVALID_INT;
    }

    public SimpleCommandExceptionType readerExpectedDouble() {
        return READER_EXPECTED_DOUBLE;
    }

    public DynamicCommandExceptionType readerInvalidDouble() {
        return READER_INVALID_DOUBLE;
    }

    public SimpleCommandExceptionType readerExpectedBool() {
        return READER_EXPECTED_BOOL;
    }

    public DynamicCommandExceptionType readerInvalidBool() {
        return READER_INVALID_BOOL;
    }

    public SimpleCommandExceptionType dispatcherUnknownCommand() {
        return DISPATCHER_UNKNOWN_COMMAND;
    }

    public SimpleCommandExceptionType dispatcherUnknownArgument() {
        return DISPATCHER_UNKNOWN_ARGUMENT;
    }

    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() {
        return DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR;
    }
}
