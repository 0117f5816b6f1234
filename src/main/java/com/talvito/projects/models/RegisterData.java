/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talvito.projects.models;

class RegisterData {
}
