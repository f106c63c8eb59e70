/*
 * Gson adapter that writes a UserTypeEnum as its getValue integer and reads an integer back
 * through UserTypeEnum.valueOf, passing JSON null through as null in both directions.
 */
package com.jalmezo.service;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.jalmezo.service.enumerate.UserTypeEnum;

import java.io.IOException;

/**
 * UserTypeEnum的Json转换：以数值(getValue)读写
 */
public class UserTypeAdapter extends TypeAdapter<UserTypeEnum> {

    @Override
    public void write(JsonWriter out, UserTypeEnum value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getValue());
        }
    }

    @Override
    public UserTypeEnum read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // Consumes the null token so the reader moves on.
            in.nextNull();
            return null;
        }
        return UserTypeEnum.valueOf(in.nextInt());
    }
}
