/*
 * A plain holder of eleven String fields, each with a getter, and a setter for every field but
 * password. Nothing here checks or copies a value, so a field holds exactly what its setter was
 * last given, null included, and a new instance has every field null.
 */
package com.ye.scoregame.login.model;

/**
 * The signed-in user as PostLoginRequest posts it to the backend: the provider ("google" or
 * "facebook"), its user identifier, names, email, genre (Facebook's gender), city, country and
 * picture url. A field that is not set stays null; no caller sets a password.
 */
public class UserDetails {
    private String provider;
    private String user_identifier;
    private String username;
    /**
     * No setter assigns this field and no constructor takes it, so getPassword returns null on
     * every instance.
     */
    private String password;
    private String first_name;
    private String last_name;
    private String email;
    /**
     * Kept as given, so the value Facebook reports is stored without mapping it to another form.
     */
    private String genre;
    private String city;
    private String country;
    private String picture_url;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * The getter and setter names keep the underscores of their fields.
     */
    public String getUser_identifier() {
        return user_identifier;
    }

    public void setUser_identifier(String user_identifier) {
        this.user_identifier = user_identifier;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }
}
