package com.taltalia.qvweb.publico.entity;

public class QvDevBindResp {
}
