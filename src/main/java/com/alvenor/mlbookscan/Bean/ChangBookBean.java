package com.alvenor.mlbookscan.Bean;

/**
 * Posted on EventBus whenever the stored books change.
 */
public class ChangBookBean {
}
