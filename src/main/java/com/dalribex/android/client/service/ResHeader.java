package com.dalribex.android.client.service;

/**
 * Empty response header type that declares no fields to map.
 */
public class ResHeader {
}
