/*
 * Runs model_deviceservice over a DatabaseHelper device DAO and checks lookups by address, by
 * address with password and by id, plus the row counts returned by the delete methods. add() fails
 * the test unless exactly one row is inserted. It returns the saved object, whose id later queries
 * use.
 */
package com.daldetia.housecar_lock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.daldetia.housecar_lock.AppTestBase;
import com.daldetia.housecar_lock.db.DatabaseHelper;
import com.daldetia.housecar_lock.model.model_device;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ModelDeviceServiceTest extends AppTestBase {
    private model_deviceservice service;

    @Before
    public void openDatabase() throws Exception {
        // Each test builds its own helper and DAO in setup.
        service = new model_deviceservice(new DatabaseHelper(RuntimeEnvironment.getApplication()).getDeviceDao());
    }

    private model_device add(String mac, String pass) throws Exception {
        model_device d = new model_device();
        d.setMarkname("KOHREE " + mac);
        d.setMacaddress(mac);
        d.setPass(pass);
        assertEquals(1, service.add(d));
        return d;
    }

    @Test
    public void queriesByAddressAndByAddressWithPassword() throws Exception {
        // queryFirstRecord returns null on an empty table.
        assertNull(service.queryFirstRecord());
        add("AA:00:00:00:00:01", "1234");
        add("AA:00:00:00:00:02", "5678");
        assertNotNull(service.queryFirstRecord());

        assertEquals("5678", service.queryByMacaddress("AA:00:00:00:00:02").getPass());
        // An unknown address gives null.
        assertNull(service.queryByMacaddress("AA:00:00:00:00:09"));
        // validatePassword returns the row only when both address and password match; a wrong
        // password or an unknown address gives null.
        assertEquals("AA:00:00:00:00:01", service.validatePassword("AA:00:00:00:00:01", "1234").getMacaddress());
        assertNull(service.validatePassword("AA:00:00:00:00:01", "5678"));
        assertNull(service.validatePassword("AA:00:00:00:00:09", "1234"));
    }

    @Test
    public void deletesByAddressByIdAndAll() throws Exception {
        add("AA:00:00:00:00:01", "1234");
        // Two rows share one address, so deleteByMacaddress removes both and returns 2; a second
        // call returns 0.
        add("AA:00:00:00:00:01", "8888");
        model_device other = add("AA:00:00:00:00:02", "5678");
        add("AA:00:00:00:00:03", "0000");

        assertEquals(2, service.deleteByMacaddress("AA:00:00:00:00:01"));
        assertNull(service.queryByMacaddress("AA:00:00:00:00:01"));
        assertEquals(0, service.deleteByMacaddress("AA:00:00:00:00:01"));

        // The id string is parsed as a number, so "00" + id still finds the row.
        assertEquals("5678", service.queryById("00" + other.getId()).getPass());
        try {
            // A non-numeric id throws NumberFormatException.
            service.deleteById("abc");
            fail("an id must be a number");
        } catch (NumberFormatException expected) {
        }
        assertEquals(1, service.deleteById(String.valueOf(other.getId())));
        assertNull(service.queryById(String.valueOf(other.getId())));

        // Only the row for address 03 remains, so deleteAll returns 1.
        assertEquals(1, service.deleteAll());
        assertEquals(0, service.queryAll().size());
    }
}
