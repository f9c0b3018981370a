package com.ixdaria.exchange;

/**
 * A login prompt: asks for a user name and a password.
 */
public interface ItemSource
{

    public String getUsername();


    public String getPassword();


    /**
     * PasswordDialog: title, hint, options, name and password labels; 0 when abandoned.
     */
    public int promptLogin(String title, String hint, String options, String nameLabel, String passwordLabel);

}
