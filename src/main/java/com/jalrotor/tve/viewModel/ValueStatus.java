/*
 * Names the three states a ValueObject can hold; which one it holds depends on the constructor
 * that built it.
 */
package com.jalrotor.tve.viewModel;

public enum ValueStatus {
    SUCCESS, ERROR, LOADING
}
