package com.telvivo.base.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvivo.base.lib.utils.Datas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The base library's rules that the jobs rest on: roles, cash, request parameters and the server setting. */
@RunWith(RobolectricTestRunner.class)
public class FTest {

    /** Cash withdrawal (B-MINE cash jobs): single roles from 1.1, others from 2; 3 only while buzType is not 1. */
    @Test
    public void takeCashNeedsTheRightRole() {
        assertTrue(F.isTakecashEnable(1.1f, "0"));
        assertFalse(F.isTakecashEnable(-0.5f, "0"));
        assertFalse(F.isTakecashEnable(1f, "0"));
        assertTrue(F.isTakecashEnable(2f, "1"));
        assertFalse(F.isTakecashEnable(3f, "1"));
        assertTrue(F.isTakecashEnable(3f, "2"));
    }

    /** Role upgrades: the single chain and the common chain end where the code says. */
    @Test
    public void roleUpgradeChains() {
        assertEquals(-0.4f, F.getRoleClassNext(-0.5f), 0f);
        assertEquals(2f, F.getRoleClassNext(1.1f), 0f);
        assertEquals(0f, F.getRoleClassNext(-1f), 0f);
        assertEquals(1.05f, F.getRoleClassNext(1f), 0f);
        assertEquals(-1f, F.getRoleClassNext(3f), 0f);
        assertEquals(3f, F.getRoleClassNext2(1.1f), 0f);
        assertEquals(0f, F.getRoleClassNext2(-0.3f), 0f);
    }

    /** Number fields: only plain digits pass. */
    @Test
    public void checkIntegerTakesDigitsOnly() {
        assertTrue(F.checkInteger("007"));
        assertFalse(F.checkInteger("-1"));
        assertFalse(F.checkInteger("1.5"));
        assertFalse(F.checkInteger(""));
    }

    /** Request parameters leave out a key whose value is null, as callers rely on. */
    @Test
    public void paramsOfLeavesOutNullValues() {
        Map<String, String> params = Datas.paramsOf("token", "t1", "acId", null, "type", "2");
        assertEquals("t1", params.get("token"));
        assertEquals("2", params.get("type"));
        assertFalse(params.containsKey("acId"));
    }

    /** The setting points servers 1, 2 and 3 (and files) at the given hosts; one host serves all. */
    @Test
    public void serverSettingPointsEveryAddress() {
        String saved = System.getProperty("telvivo.server");
        String[] before = {F.BASE_URL, F.BASE_URL2, F.BASE_URL3, F.BASE_IMAGE_URL, F.QI_NIU_URL, F.QI_NIU_UPLOAD_HOST};
        try {
            System.setProperty("telvivo.server", "http://h1:1,http://h2:2,http://h3:3");
            F.applyServerSetting();
            assertEquals("http://h1:1", F.BASE_URL);
            assertEquals("http://h2:2", F.BASE_URL2);
            assertEquals("http://h3:3", F.BASE_URL3);
            assertEquals("http://h1:1/xintiao/downloadFile.do?id=", F.BASE_IMAGE_URL);
            System.setProperty("telvivo.server", "http://one:9");
            F.applyServerSetting();
            assertEquals("http://one:9", F.BASE_URL3);
            assertEquals("http://one:9/", F.QI_NIU_URL);
            assertEquals("one:9", F.QI_NIU_UPLOAD_HOST);
        } finally {
            if (saved == null) System.clearProperty("telvivo.server");
            else System.setProperty("telvivo.server", saved);
            F.BASE_URL = before[0];
            F.BASE_URL2 = before[1];
            F.BASE_URL3 = before[2];
            F.BASE_IMAGE_URL = before[3];
            F.QI_NIU_URL = before[4];
            F.QI_NIU_UPLOAD_HOST = before[5];
        }
    }
}
