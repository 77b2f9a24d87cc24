/*
 * Empty checked Throwable subclass, visible only inside the session package.
 */
package com.jalrotor.tve.global.session;

class UserException extends Throwable {
}
