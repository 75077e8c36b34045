/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.example.vihaan.videouploaderfacebook.config;

public class AppConfig {
}
