/*
 * Unit tests for OpponentsParser that convert between a list of integer IDs and an XML string in
 * both directions. Before each test, setUp builds a fresh parser, the expected list [0, 1] and the
 * XML string that matches it. Two tests parse that string, one through a namespace-aware pull
 * parser and one through parseFromXMLString, and compare the result with the list. The third test
 * serialises the list and compares the output with the string character for character.
 */
package com.quickblox.videochat.webrtc;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OpponentsParserTest extends TestCase {
    private List<Integer> testOpponetsIDsList;
    private OpponentsParser parser;
    private String checkString;

    public OpponentsParserTest(){
        super();
    }

    public OpponentsParserTest(String methodName) {
        super(methodName);
    }

    /**
     * The parsed list must have the expected size, hold every expected ID and no other.
     */
    private boolean isOpponentsIDListEquals(List<Integer> parsedOpponetsIDsList){
        // Order is ignored, so a parsed [1, 0] passes against [0, 1]. A parsed [0, 0] fails even
        // though the sizes match, because containsAll finds no 1.
        boolean isEquals = parsedOpponetsIDsList.size() == testOpponetsIDsList.size()
                && parsedOpponetsIDsList.containsAll(testOpponetsIDsList);

        for (Integer opponetID : parsedOpponetsIDsList) {
            if (!testOpponetsIDsList.contains(opponetID)) {
                isEquals = false;
                break;
            }
        }

        return isEquals;
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        parser = new OpponentsParser();

        testOpponetsIDsList = new ArrayList<Integer>();
        // The loop bound gives exactly [0, 1], and these must be the IDs written in checkString.
        for(int i=0; i!=2; ++i){
            testOpponetsIDsList.add(i);
        }

        // testParseToXML compares with equals, so this must be the exact serialiser output, with
        // no whitespace and with this element order.
        checkString = "<opponentsIDs><opponentID>0</opponentID><opponentID>1</opponentID></opponentsIDs>";
    }

    public void testParseFromXML() {
        XmlPullParser parserEventFromXML = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parserEventFromXML = factory.newPullParser();
            parserEventFromXML.setInput(new StringReader(checkString));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        List<Integer> parsedOpponentsIDsList = parser.parseFromXML(parserEventFromXML);

        assertTrue(isOpponentsIDListEquals(parsedOpponentsIDsList));
    }

    public void testParseOpponentsFromXMLString(){
        List<Integer> parsedOpponentsIDsList = parser.parseFromXMLString(checkString, QBSignalingSpec.QBSignalField.OPPONENTS.getValue());

        assertTrue(isOpponentsIDListEquals(parsedOpponentsIDsList));
    }

    public void testParseToXML() {

        String parsedSrtingToXML = parser.parseToXML(testOpponetsIDsList).toString();

        // The comparison is exact, so any change to formatting in parseToXML breaks this test even
        // when the IDs are right.
        assertTrue(parsedSrtingToXML.equals(checkString));
    }
}
