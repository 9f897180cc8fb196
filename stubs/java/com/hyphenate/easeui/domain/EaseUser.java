// Stand-in for EaseUI, the Hyphenate IM UI kit (the served 3.9.2 lacks these classes): a chat contact with nick, avatar and the index letter of the nick.
package com.hyphenate.easeui.domain;

import android.icu.text.Transliterator;

public class EaseUser {
    private final String username;
    private String nick;
    private String avatar;
    private String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /** The nick, or the user name when no nick is set. */
    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
        initialLetter = null;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The upper-case first letter of the nick in pinyin, or "#" when it does not start with a letter. */
    public String getInitialLetter() {
        if (initialLetter == null) {
            String name = getNick() == null ? "" : getNick().trim();
            String latin = name.isEmpty() ? "" : Transliterator.getInstance("Han-Latin; Latin-ASCII")
                    .transliterate(name.substring(0, 1)).toUpperCase();
            initialLetter = !latin.isEmpty() && latin.charAt(0) >= 'A' && latin.charAt(0) <= 'Z'
                    ? latin.substring(0, 1) : "#";
        }
        return initialLetter;
    }
}
