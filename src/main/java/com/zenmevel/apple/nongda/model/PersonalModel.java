package com.zenmevel.apple.nongda.model;

/**
 * Bracelet profile. sex is 0 for 男, any other value 女; weight is an int.
 */
public class PersonalModel {

    private int sex;
    private String age;
    private String height;
    private int weight;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
