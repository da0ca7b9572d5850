/*
 * Pairs a step label with one of three states. The no-argument constructor leaves both null, and
 * the step bar colours only STEP_UNDO as not reached.
 */
package com.zd.module.ocr.view.steppers.bean;

/**
 * One step of the step bar: its label and its state.
 */
public class StepBean {
    public enum StepState {
        /**
         * Runs from not reached, through the active step, to done.
         */
        STEP_UNDO, STEP_CURRENT, STEP_COMPLETED
    }

    private String name;
    private StepState state;

    public StepBean() {
    }

    public StepBean(String name, StepState state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StepState getState() {
        return state;
    }

    public void setState(StepState state) {
        this.state = state;
    }
}
