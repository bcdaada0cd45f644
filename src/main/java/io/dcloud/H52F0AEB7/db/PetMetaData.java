/*
 * Names the dog table and its columns for the adapter's queries; _ID comes from BaseColumns and
 * names the _id column created by DatabaseHelper.
 */
package io.dcloud.H52F0AEB7.db;

import android.provider.BaseColumns;

/**
 * 数据库映射关系的实体对象，类名尽量和数据库名称一致，是为了方便阅读
 */
public class PetMetaData {
    private PetMetaData(){}

    public static abstract class DogTable implements BaseColumns {
        public static final String TABLE_NAME = "dog";//映射的表名
        public static final String NAME = "name";//属性对应的字段名称：自己和表新定义字段要一致
        public static final String AGE = "age";
    }
}
