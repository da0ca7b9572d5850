/*
 * Plain holder for a video check result, with getters and setters for JSON binding. It makes no
 * pass or fail decision itself; callers compare the two strings and the confidence.
 */
package com.zd.module.ocr.ui.living.bean;

/**
 * Data of verify-video: the procedure and face checks ("passed" or not) and the confidence (0-100).
 */
public class ZdOcrLivingVerifyResultBean {
    private String procedureValidation;
    private String faceGenuineness;
    /**
     * A primitive float, so a response without it reads as 0, the bottom of the range.
     */
    private float confidence;

    public ZdOcrLivingVerifyResultBean() {
    }

    public String getProcedureValidation() {
        return procedureValidation;
    }

    public void setProcedureValidation(String procedureValidation) {
        this.procedureValidation = procedureValidation;
    }

    public String getFaceGenuineness() {
        return faceGenuineness;
    }

    public void setFaceGenuineness(String faceGenuineness) {
        this.faceGenuineness = faceGenuineness;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }
}
