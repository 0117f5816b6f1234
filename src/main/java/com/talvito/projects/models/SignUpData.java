/*
 * Defines an empty public class with only an explicit no-argument constructor.
 */
package com.talvito.projects.models;

public class SignUpData {

    public SignUpData(){

    }
}
