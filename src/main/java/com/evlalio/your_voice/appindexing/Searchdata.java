/*
 * Plain holder for one favorite entry's name, text and URL. Gson writes and reads these fields by
 * name, so renaming one changes the stored JSON keys.
 */
package com.evlalio.your_voice.appindexing;

public class Searchdata {

    String Name;

    String Text;

    String Url;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
