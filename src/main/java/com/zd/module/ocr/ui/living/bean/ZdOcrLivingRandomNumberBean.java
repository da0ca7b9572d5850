package com.zd.module.ocr.ui.living.bean;

/**
 * Data of verify-video-number: the number to read aloud and the token that identifies it.
 */
public class ZdOcrLivingRandomNumberBean {
    private String randomNumber;
    private String tokenRandomNumber;

    public ZdOcrLivingRandomNumberBean() {
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public String getTokenRandomNumber() {
        return tokenRandomNumber;
    }

    public void setTokenRandomNumber(String tokenRandomNumber) {
        this.tokenRandomNumber = tokenRandomNumber;
    }
}
