package com.torbevo.backend;

/**
 * This Lambda function is used to handle click.
 */
@FunctionalInterface
public interface ClickHandler {
    void handleClick();
}
