package com.gd.core;

/**
 * The result of an SDK request, handed to requestSuccess and requestFail.
 */
public class GData {
}
