/* The common type of the listeners that a tracker holds; each tracker calls only its own kind. */
package com.lorradex.core;

public interface AdListener2 {
}
