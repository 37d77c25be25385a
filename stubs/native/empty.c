/* Stand-in for the vendor native libraries that CustomApplication loads: an empty shared object. */
