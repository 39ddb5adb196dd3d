package com.bratatix.tpvand2.talvinix;

import ec.c1_2;

import kd.g_2;

import md.a_2;
import md.i_2;
import md.o_2;

import p3.v_2;

import fenmerex.common.annotations.NoProguard;

/**
 * The Authorization value is sent exactly as the caller passes it.
 */
@NoProguard
public interface TalvinixApi {
    @o_2("integrations/sales/bratatix")
    g_2<v_2> loadSales(@a_2 c1_2 body, @i_2("Authorization") String authorization);
}
