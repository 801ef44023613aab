// Stand-in for DFU's DynamicOps: how a Codec writes to and reads from one serialized form (NBT, plain Java objects, ...).
package com.mojang.serialization;

public interface DynamicOps<T> {
    T createInt(int value);

    DataResult<Number> getNumberValue(T input);
}
