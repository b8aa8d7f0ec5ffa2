package com.master.deuce.model;

/**
 * The type of a story in the stories row; no caller reads a member yet.
 */
public class Story {
}
