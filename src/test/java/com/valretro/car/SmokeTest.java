package com.valretro.car;

import com.valretro.car.util.CommonUtils;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class SmokeTest extends AppTest {
	@Test
	public void loginWorks() throws Exception {
		String tel = login();
		assertTrue(!CommonUtils.isEmpty(tel));
	}
}
