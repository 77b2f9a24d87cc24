package com.pelvatix.wifios.kave.gedp;

/**
 * Sensor Type, depending upon the sensor data is casted and used in the
 * Application.
 * 
 */
public interface IGedpSensorType
{
}
