// Stand-in for Brigadier, written for this project from its callers.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
