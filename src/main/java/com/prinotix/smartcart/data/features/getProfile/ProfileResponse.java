/*
 * Maps the profile JSON answer to objects: Gson fills the outer class from the getUserProfileData
 * key and UserProfileData from the keys nested inside it. The getters of UserProfileData turn a
 * missing email, first name, last name or birth date into an empty string, so callers can use
 * these without null checks. getGender passes null through. getBirthdateIso rewrites the birth
 * date from day.month.year to year-month-day through DateUtils.
 */
package com.prinotix.smartcart.data.features.getProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import utils.DateUtils;

public final class ProfileResponse {

    /**
     * Stays null when the answer has no getUserProfileData key, so the getter below can return
     * null.
     */
    @SerializedName(value = "getUserProfileData")
    @Expose
    private UserProfileData userProfileData;

    public final UserProfileData getUserProfileData() {
        return userProfileData;
    }

    public final class UserProfileData implements Serializable {
        /**
         * Пол пользователя
         */
        @SerializedName(value = "gender")
        @Expose
        private String gender;

        /**
         * Дата рождения пользователя, формат: dd.mm.yyyy
         */
        @SerializedName(value = "bdate")
        @Expose
        private String bdate;

        /**
         * Email юзера
         */
        @SerializedName(value = "email")
        @Expose
        private String email;

        /**
         * Фамилия пользователя
         */
        @SerializedName(value = "last_name")
        @Expose
        private String last_name;

        /**
         * Имя пользователя
         */
        @SerializedName(value = "first_name")
        @Expose
        private String first_name;

        /**
         * Дата рождения пользователя в формате yyyy-MM-dd
         */
        public final String getBirthdateIso() {
            String dateString;
            // A missing birth date gives an empty string and DateUtils is not called; otherwise
            // the patterns ask for, say, 05.03.1990 to come out as 1990-03-05.
            if (this.bdate != null) {
                dateString = DateUtils.convertDate(bdate, "dd.MM.yyyy", "yyyy-MM-dd");
            } else {
                dateString = "";
            }
            return dateString;
        }

        public final String getBdate() {
            return bdate != null ? bdate : "";
        }

        /**
         * Email юзера
         */
        public final String getEmail() {
            return email != null ? email : "";
        }

        public final String getGender() {
            // Unlike the other getters, there is no empty-string fallback: an absent gender is
            // returned as null.
            return gender;
        }

        /**
         * Фамилия пользователя
         */
        public final String getLastName() {
            return last_name != null ? last_name : "";
        }

        /**
         * Имя пользователя
         */
        public final String getFirstName() {
            return first_name != null ? first_name : "";
        }
    }
}
