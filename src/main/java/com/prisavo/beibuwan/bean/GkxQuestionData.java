/*
 * Read-only question title and text; both fields are null until filled from outside.
 */
package com.prisavo.beibuwan.bean;

public class GkxQuestionData {
    private String question_title, question_txt;

    public String getQuestion_title() {
        return question_title;
    }

    public String getQuestion_txt() {
        return question_txt;
    }
}
