package com.calbevex.easytouch.module.search.model;

import com.google.gson.l;

import io.reactivex.m;

import retrofit2.http.GET;

public interface AdSenseApi
{
    @GET("php/AdSenseJumpUrl.php") m<l> fetchJumpUrl();
}
