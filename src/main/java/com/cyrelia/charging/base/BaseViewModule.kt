package com.cyrelia.charging.base
