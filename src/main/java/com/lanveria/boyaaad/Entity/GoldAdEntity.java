/*
 * Holds two public int values, taskLength and taskState, which are reachable through the getters
 * and setters or directly.
 */
package com.lanveria.boyaaad.Entity;

public class GoldAdEntity {

    public int taskLength;
    public int taskState;

    public int getTaskLength() {
        return taskLength;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskLength(int taskLength) {
        this.taskLength = taskLength;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

}
