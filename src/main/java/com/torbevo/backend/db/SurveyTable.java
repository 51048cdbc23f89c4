/*
 * Names the survey table, with a name column and a url column, both TEXT, and gives the SQL that
 * creates it if it is missing.
 */
package com.torbevo.backend.db;

public class SurveyTable {

    public static final String SURVEY_TABLE = "survey_table";
    public static final String NAME = "name";
    public static final String URL = "url";

    public static final String CREATE_SURVEY_TABLE = "CREATE TABLE IF NOT EXISTS " + SURVEY_TABLE +
            "(" +
            NAME + " TEXT, " +
            URL + " TEXT " +
            ");";
}
