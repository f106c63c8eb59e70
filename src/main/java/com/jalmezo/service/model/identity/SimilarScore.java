/*
 * Holds one similarity score, kept as text rather than a number.
 */
package com.jalmezo.service.model.identity;

public class SimilarScore {
    private String Score;

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}
    
    
}
