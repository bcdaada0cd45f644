package io.dcloud.H52F0AEB7.db;

/**
 * One row of the dog table (PetMetaData.DogTable): _id, name and age.
 */
public class Dog {
    private int id;
    private String name;
    private String age;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
