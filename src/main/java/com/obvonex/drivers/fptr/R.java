package com.obvonex.drivers.fptr;

public final class R
{
}
