/*
 * Holds the text and ID of the single quiz question; the ID is a string, not a number.
 */
package com.master.deuce.Utils;

public class QuizConstants {
    public static final String QUESTION_1 = "Which venue in Addis hosts the highest number and variety of events? (According to our app)? " +
            "Winners will get a FREE ticket to Sample Night @ Example Venue!";
    public static final String QUESTION_ID_1 = "1";
}
