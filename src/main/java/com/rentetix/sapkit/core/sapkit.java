/*
 * Empty class that only exposes the sapkitConstants values to code that refers to it.
 */
package com.rentetix.sapkit.core;

public class sapkit implements sapkitConstants {

}
