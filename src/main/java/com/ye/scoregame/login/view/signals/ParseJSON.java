package com.ye.scoregame.login.view.signals;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the Facebook Graph "/me" answer: id, name (the username), first_name, last_name, email and
 * gender. Graph sends only the fields asked for (by default id and name), so a missing field reads
 * as an empty string, as does every field when the text is not JSON.
 */
public class ParseJSON {
    private final String json;
    /**
     * Empty-string defaults mean a getter never returns null, even before parseJSON runs or after
     * it fails.
     */
    private String id = "";
    private String username = "";
    private String firstname = "";
    private String lastname = "";
    private String email = "";
    private String gender = "";

    public ParseJSON(String json) {
        this.json = json;
    }

    public void parseJSON() {
        try {
            JSONObject me = new JSONObject(json);
            // optString gives an empty string for a missing key, which matches the defaults.
            id = me.optString("id");
            username = me.optString("name");
            firstname = me.optString("first_name");
            lastname = me.optString("last_name");
            email = me.optString("email");
            gender = me.optString("gender");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }
}
