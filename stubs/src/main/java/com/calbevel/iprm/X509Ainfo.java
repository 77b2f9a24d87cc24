// Stand-in for the home-network DTCP/IPRM SDK's certificate info holder (the SDK drives a native
// licence module that no registry serves). Nothing fills it: every X509AinfoGen call fails.
package com.calbevel.iprm;

public class X509Ainfo {
}
