package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IM's message content type (not served): the type the chat kit names.
 */
public abstract class MessageContent {
}
