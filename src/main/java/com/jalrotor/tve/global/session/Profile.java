package com.jalrotor.tve.global.session;

/**
 * The account holder's name and e-mail from the login answer's "profile" object; Room stores the
 * fields as columns of the Account row.
 */
public class Profile {

    private String firstName;

    private String lastName;

    private String email;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
