// Stand-in for AllJoyn's Mutable holders (out parameters).
package org.alljoyn.bus;

public class Mutable {

    public static class IntegerValue {
        public int value;
    }
}
