/*
 * Source-only annotation, dropped after compilation, carrying GET and POST method-name constants.
 */
package com.torbevo.backend.core.api_core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface APIMethod {

    public static final String GET = "GET";
    public static final String POST = "POST";

}
