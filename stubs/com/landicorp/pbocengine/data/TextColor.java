/*
 * Stand-in for the rest of the Landi PBOC engine library (its classes that the recovered sources lack), which no registry serves.
 */
package com.landicorp.pbocengine.data;

public enum TextColor {
    BLACK, RED, GREEN, BLUE, YELLOW
}
