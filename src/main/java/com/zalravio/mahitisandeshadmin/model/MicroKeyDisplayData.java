package com.zalravio.mahitisandeshadmin.model;

/**
 * A micro key offered for an advertisement's title or description, with its checked state: the
 * same name and check as a notification's key.
 */
public class MicroKeyDisplayData extends MicroKeyForNotification {
}
