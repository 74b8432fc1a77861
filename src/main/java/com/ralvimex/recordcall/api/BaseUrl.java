/*
 * Holds the base address that AllUrl prefixes to every ad endpoint.
 */
package com.ralvimex.recordcall.api;

public class BaseUrl {

    public static String LOCAL_ADD_BASE_URL = "http://adserver.example/";


}
