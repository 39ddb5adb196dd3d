package com.bratatix.tpvand2.gstock;

import ec.SalesPayload;

import kd.g_2;

import md.c_2;
import md.e_2;
import md.i_2;
import md.l_2;
import md.o_2;
import md.q_2;

import p3.y_2;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public interface GstockApi {
    @e_2
    @o_2("api/auth")
    g_2<y_2> auth(@c_2("client_id") String clientId, @c_2("client_secret") String clientSecret);

    /**
     * The token goes in as a separate Authorization argument, so every loadSales call must be
     * given it.
     */
    @l_2
    @o_2("external/api/v1/pos/loader/sales/json")
    g_2<y_2> loadSales(@q_2 SalesPayload salesPayload, @i_2("Authorization") String token);
}
