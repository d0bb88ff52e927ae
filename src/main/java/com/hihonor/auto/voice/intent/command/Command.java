/*
 * Single-method command contract; each implementation does its work in execute().
 */
package com.hihonor.auto.voice.intent.command;

public interface Command {
    public void execute();
}
