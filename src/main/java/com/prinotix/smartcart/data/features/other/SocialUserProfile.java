/*
 * Holds a user's profile as a social network returns it, filled by Gson through the SerializedName
 * keys. Fields come from several key sets, for example both bdate and birthday, and nothing merges
 * them. Only getEmail, getName and getId read fields back: the first two turn a missing value into
 * an empty string, while getId returns whatever was read, null included.
 */
package com.prinotix.smartcart.data.features.other;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class is Serializable, and so is the nested Location, because a Java-serialized profile also
 * writes its location field and a non-serializable field type would make that throw.
 */
public final class SocialUserProfile implements Serializable {

    /**
     * Имя клиента
     */
    @SerializedName("first_name")
    @Expose
    private String first_name;
    /**
     * Фамилия клиента
     */
    @SerializedName("last_name")
    @Expose
    private String last_name;
    /**
     * Идентификатор клиента
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Ссылка на страницу клиента
     */
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("online")
    @Expose
    private String online;
    @SerializedName("uid")
    @Expose
    private String uid;

    /**
     * Возраст клиента
     */
    @SerializedName("age")
    @Expose
    private int age;

    /**
     * Дата рождения клиента
     */
    @SerializedName("bdate")
    @Expose
    private String bdate;

    /**
     * Пол клиента
     */
    @SerializedName("gender")
    @Expose
    private String gender;

    /**
     * Ссылка на аватар
     */
    @SerializedName("photo_big")
    @Expose
    private String photo_big;

    /**
     * The three pic keys land in separate strings that no getter in this class returns.
     */
    @SerializedName("pic_1")
    @Expose
    private String pic_1;
    @SerializedName("pic_2")
    @Expose
    private String pic_2;
    @SerializedName("pic_3")
    @Expose
    private String pic_3;

    /**
     * Country and city are numbers here, whereas Location.city and Location.country inside the
     * location object are text.
     */
    @SerializedName("country")
    @Expose
    private Integer country;

    @SerializedName("city")
    @Expose
    private Integer city;

    /**
     * Email клиента
     */
    @SerializedName("email")
    @Expose
    private String email;

    /**
     * A primitive, so an absent verified_email key reads as false.
     */
    @SerializedName("verified_email")
    @Expose
    private boolean verified_email;

    /**
     * Имя и фамилия клиента
     */
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Данные местоположения клиента
     */
    @SerializedName("location")
    @Expose
    private Location location;

    @SerializedName("locale")
    @Expose
    private String locale;

    /**
     * Mirrors the nested location object; as a non-static inner class, each instance is tied to an
     * enclosing SocialUserProfile.
     */
    public final class Location implements Serializable {

        /**
         * Город клиента
         */
        @SerializedName("city")
        @Expose
        private String city;

        /**
         * Страна клиента
         */
        @SerializedName("country")
        @Expose
        private String country;

        /**
         * Код страны клиента
         */
        @SerializedName("countryCode")
        @Expose
        private String countryCode;

        /**
         * Название страны клиента
         */
        @SerializedName("countryName")
        @Expose
        private String countryName;

        /**
         * Separate from the outer name field, which holds the person's first and last name.
         */
        @SerializedName("name")
        @Expose
        private String name;
    }

    /**
     * Email клиента
     */
    public final String getEmail() {
        return email != null ? email : "";
    }

    /** The network's name of the account, or an empty text when it gave none. */
    public final String getName() {
        return name != null ? name : "";
    }

    /** The account's id at the network. */
    public final String getId() {
        // Unlike getEmail and getName, there is no fallback: a missing id comes back as null.
        return id;
    }

    @SerializedName("give_name")
    @Expose
    private String give_name;

    @SerializedName("family_name")
    @Expose
    private String family_name;

    @SerializedName("birthday")
    @Expose
    private String birthday;

    /**
     * Typed Object, so Gson stores whatever the JSON holds here, such as a string, a number, a
     * list or a map, and readers must check the type.
     */
    @SerializedName("picture")
    @Expose
    private Object picture;

    /**
     * Boxed, so a missing key stays null and can be told apart from false, unlike verified_email.
     */
    @SerializedName("has_email")
    @Expose
    private Boolean has_email;
}
